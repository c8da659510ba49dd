package com.sysalio.shopping.common.util;

import com.b.a.ad;
import com.b.a.ae;
import com.b.a.af;
import com.b.a.w;
import com.b.a.x;
import com.b.a.y;

import java.lang.reflect.Type;

/**
 * Json自动转换
 */
public class StringConverter implements af<String>, x<String> {

    @Override
    public String deserialize(y json, Type typeOfT, w context) {
        if (typeOfT.toString().equals("double")) {
        }
        return json.m().b();
    }

    /**
     * A null source is written as the empty string, the same as for "".
     */
    @Override
    public y serialize(String src, Type typeOfSrc, ae context) {
        return src == null ? new ad("") : new ad(src.toString());
    }
}
