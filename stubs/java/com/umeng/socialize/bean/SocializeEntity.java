// Stand-in for the Umeng social SDK 4.x (not available): the share record handed to SnsPostListener.onComplete.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
