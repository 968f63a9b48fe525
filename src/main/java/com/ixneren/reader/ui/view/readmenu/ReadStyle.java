/*
 * Defines the reading colour schemes offered by the read menu, each paired with a fixed display
 * string. toStyle turns a stored string back into a constant, and isNight checks whether a
 * constant or string is the night scheme, both by exact string comparison.
 */
package com.ixneren.reader.ui.view.readmenu;

public enum ReadStyle {

    NONE("None"),
    CLASSIC("Classic"),
    PARCHMENT("Parchment"),
    CLASSICAL("Classical"),//古雅
    SERENE("Serene"),
    FASHION("Fashion"),
    EYESHIELD("Eyeshield"),//护眼
    NIGHT("Night"),//夜间
    PEACHBLOSSOM("Peachblossom"),//桃花源
    QUIET("Quiet"),
    COMFORT("Comfort"),//舒适
    NOSTALGIA("Nostalgia");//暖情怀

    public String value(){
        return mValue;
    }

    ReadStyle(String value){
        this.mValue = value;
    }

    /**
     * Set only by the constructor; value(), toStyle and isNight all compare against this string.
     */
    private String mValue = null;

    //根据返回的名称转化为样式
    public static ReadStyle toStyle(String value){
        // NONE is the fallback, so null, "None" or any unmatched string returns NONE. Matching is
        // case-sensitive, so "night" also yields NONE.
        ReadStyle readStyle = ReadStyle.NONE;
        if(ReadStyle.CLASSIC.value().equals(value)){
            readStyle = ReadStyle.CLASSIC;
        }else if(ReadStyle.PARCHMENT.value().equals(value)){
            readStyle = ReadStyle.PARCHMENT;
        }else if(ReadStyle.CLASSICAL.value().equals(value)){
            readStyle=ReadStyle.CLASSICAL;
        }else if(ReadStyle.SERENE.value().equals(value)){
            readStyle=ReadStyle.SERENE;
        }else if(ReadStyle.FASHION.value().equals(value)){
            readStyle = ReadStyle.FASHION;
        }else if(ReadStyle.EYESHIELD.value().equals(value)){
            readStyle = ReadStyle.EYESHIELD;
        }else if(ReadStyle.NIGHT.value().equals(value)) {
            readStyle = ReadStyle.NIGHT;
        }else if(ReadStyle.PEACHBLOSSOM.value().equals(value)){
            readStyle = ReadStyle.PEACHBLOSSOM;
        }else if(ReadStyle.QUIET.value().equals(value)){
            readStyle = ReadStyle.QUIET;
        }else if(ReadStyle.COMFORT.value().equals(value)){
            readStyle = ReadStyle.COMFORT;
        }else if(ReadStyle.NOSTALGIA.value().equals(value)){
            readStyle = ReadStyle.NOSTALGIA;
        }
        return readStyle;
    }

    public static boolean isNight(ReadStyle readStyle){
        // Null is treated as not night instead of throwing.
        if(readStyle == null) return false;
        return ReadStyle.NIGHT.value().equals(readStyle.value());
    }

    public static boolean isNight(String readStyle){
        // A null string returns false, because equals is called on the constant's value.
        return ReadStyle.NIGHT.value().equals(readStyle);
    }
}
