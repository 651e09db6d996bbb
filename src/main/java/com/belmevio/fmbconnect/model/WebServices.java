package com.belmevio.fmbconnect.model;

public class WebServices {

    // The system property fmb.service.url points the app at another copy of the service.
    public static String MAINURL = System.getProperty("fmb.service.url", "http://services.mealservice.example/FMBService_New1.asmx/");

}
