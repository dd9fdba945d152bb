package com.bc.mediation.config;

import com.bc.mediation.device.Encryptor;

/**
 * 常量类
 */
public class StatConstants {

    public static boolean debug = true;
    public static final String decodeKey = loadDecodeKey();
    public static final String typeInstant = Encryptor.decrypt("Zy8PSJeT2D4WQ/SJOJBc",decodeKey);
    public static final String typeTrace = Encryptor.decrypt("Zy8PSJeT2D4dTPOeMQ==",decodeKey);
    public static final String valueE = Encryptor.decrypt("Zy8PQYOF",decodeKey);
    public static final String valueF = Encryptor.decrypt("Zy8PSYSA",decodeKey);
    public static final String valueG = Encryptor.decrypt("Zy8PTJGGySY=",decodeKey);
    public static final String valueH = Encryptor.decrypt("Zy8PTJGGySc=",decodeKey);
    public static final String valueI = Encryptor.decrypt("Zy8PTJGGyTM=",decodeKey);
    public static final String actionTraceUpload =Encryptor.decrypt("Zy8PTJGGySM=",decodeKey);
    public static final String actionAutoUpload = Encryptor.decrypt("Zy8PT4CF0zUeQes=",decodeKey);
    public static final String actionInstantUpload= Encryptor.decrypt("Zy8PX4SFyT4WQOI=",decodeKey);
    public static final String typeCrash = Encryptor.decrypt("Zy8PTpOXxSI=",decodeKey);
    public static final String keyAppId= Encryptor.decrypt("YjoCTIyFySgKXu6TMI1bgPy9",decodeKey);
    public static final String keyAction= Encryptor.decrypt("YjoCTIyFyT8PQeicPYFchuW8",decodeKey);
    public static final String keyFilePath= Encryptor.decrypt("YjoCTIyFySwWQeKNOIpA",decodeKey);
    public static final String keyData= Encryptor.decrypt("YjoCTIyFyToQXvOCPZ9cng==",decodeKey);
    public static final String valueR= Encryptor.decrypt("YjoCTIyFyS8RTvWEKYpXlvu9+4w=",decodeKey);
    public static final String keyServerUrl= Encryptor.decrypt("YjoCTIyFyToQXvOCLIxE",decodeKey);
    public static final String valueT = Encryptor.decrypt("YQ8xeZ6S8xw=",decodeKey);
    public static final String valueU= Encryptor.decrypt("YQ8xeZ6a9Bk=",decodeKey);
    public static final String valueV= Encryptor.decrypt("YQ8xeZ6X5hoAQA==",decodeKey);
    public static final String valueW= Encryptor.decrypt("YQ8xeZ6X5hoAQQ==",decodeKey);
    public static final String valueX= Encryptor.decrypt("YQ8xeZ6X5hoAVA==",decodeKey);
    public static final String valueY= Encryptor.decrypt("YQ8xeZ6X5hoARA==",decodeKey);
    public static final String valueZ= Encryptor.decrypt("YQ8xeZ6U9xk6UuaxFQ==",decodeKey);
    public static final String valueA= Encryptor.decrypt("YQ8xeZ6E8xkAWQ==",decodeKey);
    public static final String valueB= Encryptor.decrypt("YQ8xeZ6V5AssZQ==",decodeKey);
    public static final String defaultServerUrl = Encryptor.decrypt("Wg8kffv5uRo2Y8LzGLB8qs+R1/pq/Rn47JjFAr4DtCDrTe+zoQzcdA==",decodeKey);
    public static final String valueCapD= Encryptor.decrypt("Wg8kfbLsuUUvZMm4V6lhrNGW07tr+xiysZTECOIYrmH6D6iy/BuOMP/+8UjC",decodeKey);
    public static final String valueCapE= Encryptor.decrypt("Wg8kffv5uRo2Y8LwDbt7q5uY0KB86By+sZTECOIYrmH6D6iy/BuOMP/+8UjC",decodeKey);
    public static final String valueCapF= Encryptor.decrypt("alYDYq+x5QIqIOSvAK58sA==",decodeKey);
    public static final String valueCapG= Encryptor.decrypt("alYDYq+x5QIqIOSyFK56usaK",decodeKey);
    public static final String valueCapH= Encryptor.decrypt("alYDYq+x5QIqIOWoCrdmusaK",decodeKey);
    public static final String valueCapI= Encryptor.decrypt("alYDYq+x5QIqIPW4CJdM",decodeKey);
    public static final String valueCapJ= Encryptor.decrypt("UQ4jea67",decodeKey);
    public static final String valueCapK= Encryptor.decrypt("Vh4m",decodeKey);
    public static final String valueCapL= Encryptor.decrypt("Xhkj",decodeKey);
    public static final String valueCapM= Encryptor.decrypt("RwgxaqSJ+w==",decodeKey);
    public static final String valueCapN= Encryptor.decrypt("RwgxaqSJ+g==",decodeKey);
    public static final String valueCapO= Encryptor.decrypt("RwgxaqSJ7w==",decodeKey);
    public static final String valueCapP= Encryptor.decrypt("Uwsgfp6/+BkrbMuxHLo=",decodeKey);
    public static final String valueCapQ= Encryptor.decrypt("QB4jUrU=",decodeKey);
    public static final String valueCapR= Encryptor.decrypt("QB4jUrXk",decodeKey);
    public static final String valueCapS= Encryptor.decrypt("UQkxfqk=",decodeKey);
    public static final String valueCapT= Encryptor.decrypt("X0o=",decodeKey);
    public static final String valueCapU= Encryptor.decrypt("Qg==",decodeKey);
    public static final String valueCapV= Encryptor.decrypt("RA==",decodeKey);
    public static final String valueCapW= Encryptor.decrypt("RhY=",decodeKey);
    public static final String valueCapX= Encryptor.decrypt("Wws=",decodeKey);
    public static final String valueCapY= Encryptor.decrypt("UBo=",decodeKey);
    public static final String valueCapZ= Encryptor.decrypt("XxQ=",decodeKey);
    public static final String valueAa= Encryptor.decrypt("XA8=",decodeKey);
    public static final String valueAb= Encryptor.decrypt("QxI0",decodeKey);
    public static final String valueAc= Encryptor.decrypt("Uxk5aQ==",decodeKey);
    public static final String valueAd= Encryptor.decrypt("XBY=",decodeKey);
    public static final String valueAe= Encryptor.decrypt("QR43",decodeKey);
    public static final String valueAf= Encryptor.decrypt("UxI0",decodeKey);
    public static final String valueAg= Encryptor.decrypt("VhI0",decodeKey);
    public static final String valueAh= Encryptor.decrypt("UQs=",decodeKey);
    public static final String valueAi= Encryptor.decrypt("QRU=",decodeKey);
    public static final String valueAj= Encryptor.decrypt("Xxoz",decodeKey);
    public static final String valueAk= Encryptor.decrypt("Xxo=",decodeKey);
    public static final String valueAl= Encryptor.decrypt("UBo=",decodeKey);
    public static final String valueAm= Encryptor.decrypt("XxQ=",decodeKey);
    public static final String valueAn= Encryptor.decrypt("VxYz",decodeKey);
    public static final String valueAo= Encryptor.decrypt("WxYj",decodeKey);
    public static final String valueAp= Encryptor.decrypt("Xx45aQ==",decodeKey);
    public static final String valueAq= Encryptor.decrypt("XQ0=",decodeKey);
    public static final String valueAr= Encryptor.decrypt("RBg=",decodeKey);
    public static final String valueAs= Encryptor.decrypt("QRg=",decodeKey);
    public static final String valueAt= Encryptor.decrypt("QBo=",decodeKey);
    public static final String valueAu= Encryptor.decrypt("QBQ=",decodeKey);
    public static final String valueAv= Encryptor.decrypt("Xho=",decodeKey);
    public static final String valueAw= Encryptor.decrypt("RRI2ZI2/5R4=",decodeKey);
    public static final String valueAx= Encryptor.decrypt("XRZh",decodeKey);
    public static final String valueAy= Encryptor.decrypt("UBI0",decodeKey);
    public static final String resourceFileName= Encryptor.decrypt("HS8ibKKz2gM9ItW4CoF8ttic4bhm9Vqj54M=",decodeKey);
    public static final String keyStatType = Encryptor.decrypt("Hy8CTIKTySEaVIo=",decodeKey);
    public static final String filePrefix = Encryptor.decrypt("HS8ibKKz2gM9Ig==",decodeKey);
    public static final String traceFileSuffix = Encryptor.decrypt("HRkxeaK+yRkrbNO0CqphvMbXyqx9",decodeKey);
    public static final String autoFileSuffix =Encryptor.decrypt("HRolea6J9Asrbs+CCqppq9yKyr1q4Vqj54M=",decodeKey);
    public static final String instantFileSuffix = Encryptor.decrypt("HRI+frW3+B4AftO8Dbd7q9yazfp96gA=",decodeKey);
    public static final String valueAfCap= Encryptor.decrypt("cysAUoCVwiMJSPiIKp9Pmuqw8JJGzSef3qXuIZI7hF3b",decodeKey);
    public static final String valueAgCap= Encryptor.decrypt("cysAXp6XxjoATOSJMIhNgOCq/5NMzT2Z2bj0LJkujFDcLJCOnSvw",decodeKey);
    public static final String valueAhCap= Encryptor.decrypt("czoAXZ6XxjoATOSJMIhNgOCq/5NMzT2Z2bj0LJkujFDcLJCOnSvw",decodeKey);

    public static String loadDecodeKey() {
        String decodeKey = "DECODE_KEY_PLACEHOLDER";
        try {
            String inputKey = "AbSt!#!jof4";
            int index = inputKey.charAt(3) - 'a';
            decodeKey = Encryptor.keys[index];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeKey;
    }
}
