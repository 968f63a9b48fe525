/*
 * Wraps a context to open a compiled XML resource as a pull parser by its resource id. An unknown
 * id makes getXml throw Resources.NotFoundException.
 */
package com.cysanor.common.bridge.xml;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

/**
 * @Description: XmlParser的类
 */

public class XmlParser {
    private Context context;

    public XmlParser(Context context) {
        this.context = context;
    }

    public XmlPullParser loadXml(int resId){
        return context.getResources().getXml(resId);
    }
}
