package com.rensaria.chengyu.rxhttp;

import rxhttp.wrapper.annotation.DefaultDomain;

public class RxHttpUrl {

    @DefaultDomain
    public static String baseUrl = "http://api.example/weatapi/";
}
