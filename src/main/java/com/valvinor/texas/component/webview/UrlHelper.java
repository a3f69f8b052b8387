/*
 * Extracts the raw value of one query parameter from a URL string.
 */
package com.valvinor.texas.component.webview;

public class UrlHelper {
    public static  String  getValueWith(String param ,String url){
        String[] main ;
        String[] sub ;
        String ret = "";

        // Splitting on both ? and & turns "p?a=1&b=x=y" into "p", "a=1" and "b=x=y", and the split
        // limit of 2 keeps "x=y" whole as b's value. The first matching name wins, values are not
        // decoded, and a missing name returns "".
        main = url.split("[?&]");
        for(int i = 0;i<main.length;i++){
            sub = main[i].split("=", 2);
            if(sub.length == 2){
                if(sub[0].equals(param)){
                    ret = sub[1];
                    break;
                }
            }
        }
         return ret;
    }
}
