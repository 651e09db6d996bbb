package com.belmevio.fmbconnect.model;

public class WebServices {

    public static String MAINURL = "http://services.mealservice.example/FMBService_New1.asmx/";

}
