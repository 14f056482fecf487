/*
 * String decoder that returns its input unchanged and applies no decoding.
 */
package com.rensaria.chengyu.rxhttp;

import rxhttp.wrapper.callback.Function;

public class CommonResultDecoder implements Function<String, String> {

    @Override
    public String apply(String s) throws Exception {
        return s;
    }
}
