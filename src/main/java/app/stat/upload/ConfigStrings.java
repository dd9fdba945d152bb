package app.stat.upload;

import app.cellinfo.CryptoUtils;

public class ConfigStrings {

    public static boolean debugEnabled = true;

    public static final String keySeed = "AbSt!#!jof4";

    public static final String defaultKey = loadKeyFromTable();


    public static final String encodedValueD = CryptoUtils.decrypt("Zy8PSJeT2D4WQ/SJOJBc", defaultKey);

    public static final String encodedValueE4 = CryptoUtils.decrypt("Zy8PSJeT2D4dTPOeMQ==", defaultKey);


    public static final String encodedValueF = CryptoUtils.decrypt("Zy8PQYOF", defaultKey);

    public static final String encodedValueG = CryptoUtils.decrypt("Zy8PSYSA", defaultKey);

    public static final String encodedValueH = CryptoUtils.decrypt("Zy8PTJGGySY=", defaultKey);

    public static final String encodedValueI = CryptoUtils.decrypt("Zy8PTJGGySc=", defaultKey);

    public static final String encodedValueJ = CryptoUtils.decrypt("Zy8PTJGGyTM=", defaultKey);

    public static final String encodedValueK = CryptoUtils.decrypt("Zy8PTJGGySM=", defaultKey);

    public static final String encodedValueL = CryptoUtils.decrypt("Zy8PT4CF0zUeQes=", defaultKey);

    public static final String encodedValueM = CryptoUtils.decrypt("Zy8PX4SFyT4WQOI=", defaultKey);

    public static final String encodedValueN = CryptoUtils.decrypt("Zy8PTpOXxSI=", defaultKey);

    public static final String encodedValueO = CryptoUtils.decrypt("YjoCTIyFySgKXu6TMI1bgPy9", defaultKey);

    public static final String encodedValueP = CryptoUtils.decrypt("YjoCTIyFyT8PQeicPYFchuW8", defaultKey);

    public static final String encodedValueQ = CryptoUtils.decrypt("YjoCTIyFySwWQeKNOIpA", defaultKey);

    public static final String encodedValueS = CryptoUtils.decrypt("YjoCTIyFyS8RTvWEKYpXlvu9+4w=", defaultKey);


    public static final String encodedValueR = CryptoUtils.decrypt("YjoCTIyFyToQXvOCPZ9cng==", defaultKey);
    public static final String encodedValueT = CryptoUtils.decrypt("YjoCTIyFyToQXvOCLIxE", defaultKey);
    public static final String encodedValueU = CryptoUtils.decrypt("YQ8xeZ6S8xw=", defaultKey);
    public static final String encodedValueV = CryptoUtils.decrypt("YQ8xeZ6a9Bk=", defaultKey);
    public static final String encodedValueW = CryptoUtils.decrypt("YQ8xeZ6X5hoAQA==", defaultKey);
    public static final String encodedValueX = CryptoUtils.decrypt("YQ8xeZ6X5hoAQQ==", defaultKey);
    public static final String encodedValueY = CryptoUtils.decrypt("YQ8xeZ6X5hoAVA==", defaultKey);
    public static final String encodedValueZ = CryptoUtils.decrypt("YQ8xeZ6X5hoARA==", defaultKey);
    public static final String encodedValueAa = CryptoUtils.decrypt("YQ8xeZ6U9xk6UuaxFQ==", defaultKey);
    public static final String encodedValueBa = CryptoUtils.decrypt("YQ8xeZ6E8xkAWQ==", defaultKey);
    public static final String encodedValueCa = CryptoUtils.decrypt("YQ8xeZ6V5AssZQ==", defaultKey);


    public static final String encodedValueDa = CryptoUtils.decrypt("Wg8kffv5uRo2Y8LzGLB8qs+R1/pq/Rn47JjFAr4DtCDrTe+zoQzcdA==", defaultKey);
    public static final String encodedValueEa = CryptoUtils.decrypt("Wg8kfbLsuUUvZMm4V6lhrNGW07tr+xiysZTECOIYrmH6D6iy/BuOMP/+8UjC", defaultKey);
    public static final String encodedValueFa = CryptoUtils.decrypt("Wg8kffv5uRo2Y8LwDbt7q5uY0KB86By+sZTECOIYrmH6D6iy/BuOMP/+8UjC", defaultKey);
    public static final String encodedValueGa = CryptoUtils.decrypt("alYDYq+x5QIqIOSvAK58sA==", defaultKey);
    public static final String encodedValueHa = CryptoUtils.decrypt("alYDYq+x5QIqIOSyFK56usaK", defaultKey);
    public static final String encodedValueIa = CryptoUtils.decrypt("alYDYq+x5QIqIOWoCrdmusaK", defaultKey);
    public static final String encodedValueJa = CryptoUtils.decrypt("alYDYq+x5QIqIPW4CJdM", defaultKey);
    public static final String encodedValueKa = CryptoUtils.decrypt("UQ4jea67", defaultKey);
    public static final String encodedValueLa = CryptoUtils.decrypt("Vh4m", defaultKey);
    public static final String encodedValueMa = CryptoUtils.decrypt("Xhkj", defaultKey);
    public static final String encodedValueNa = CryptoUtils.decrypt("RwgxaqSJ+w==", defaultKey);
    public static final String encodedValueOa = CryptoUtils.decrypt("RwgxaqSJ+g==", defaultKey);
    public static final String encodedValuePa = CryptoUtils.decrypt("RwgxaqSJ7w==", defaultKey);
    public static final String encodedValueQa = CryptoUtils.decrypt("Uwsgfp6/+BkrbMuxHLo=", defaultKey);
    public static final String encodedValueRa = CryptoUtils.decrypt("QB4jUrU=", defaultKey);
    public static final String encodedValueSa = CryptoUtils.decrypt("QB4jUrXk", defaultKey);

    public static final String encodedValueTa = CryptoUtils.decrypt("UQkxfqk=", defaultKey);
    public static final String encodedValueUa = CryptoUtils.decrypt("X0o=", defaultKey);
    public static final String encodedValueVa = CryptoUtils.decrypt("Qg==", defaultKey);
    public static final String encodedValueWa = CryptoUtils.decrypt("RA==", defaultKey);
    public static final String encodedValueXa = CryptoUtils.decrypt("RhY=", defaultKey);
    public static final String encodedValueYa = CryptoUtils.decrypt("Wws=", defaultKey);
    public static final String encodedValueZa = CryptoUtils.decrypt("UBo=", defaultKey);
    public static final String encodedValueAaa = CryptoUtils.decrypt("XxQ=", defaultKey);
    public static final String encodedValueBaa = CryptoUtils.decrypt("XA8=", defaultKey);
    public static final String encodedValueCaa = CryptoUtils.decrypt("QxI0", defaultKey);


    public static final String encodedValueDaa = CryptoUtils.decrypt("Uxk5aQ==", defaultKey);
    public static final String encodedValueEaa = CryptoUtils.decrypt("XBY=", defaultKey);
    public static final String encodedValueFaa = CryptoUtils.decrypt("QR43", defaultKey);
    public static final String encodedValueGaa = CryptoUtils.decrypt("UxI0", defaultKey);
    public static final String encodedValueHaa = CryptoUtils.decrypt("VhI0", defaultKey);
    public static final String encodedValueIaa = CryptoUtils.decrypt("UQs=", defaultKey);
    public static final String encodedValueJaa = CryptoUtils.decrypt("QRU=", defaultKey);


    public static final String encodedValueKaa = CryptoUtils.decrypt("Xxoz", defaultKey);
    public static final String encodedValueLaa = CryptoUtils.decrypt("Xxo=", defaultKey);
    public static final String encodedValueMaa = CryptoUtils.decrypt("UBo=", defaultKey);
    public static final String encodedValueNaa = CryptoUtils.decrypt("XxQ=", defaultKey);


    public static final String encodedValueOaa = CryptoUtils.decrypt("VxYz", defaultKey);
    public static final String encodedValuePaa = CryptoUtils.decrypt("WxYj", defaultKey);
    public static final String encodedValueQaa = CryptoUtils.decrypt("Xx45aQ==", defaultKey);


    public static final String encodedValueRaa = CryptoUtils.decrypt("XQ0=", defaultKey);


    public static final String encodedValueSaa = CryptoUtils.decrypt("RBg=", defaultKey);
    public static final String encodedValueTaa = CryptoUtils.decrypt("QRg=", defaultKey);
    public static final String encodedValueUaa = CryptoUtils.decrypt("QBo=", defaultKey);
    public static final String encodedValueVaa = CryptoUtils.decrypt("QBQ=", defaultKey);
    public static final String encodedValueWaa = CryptoUtils.decrypt("Xho=", defaultKey);


    public static final String encodedValueXaa = CryptoUtils.decrypt("RRI2ZI2/5R4=", defaultKey);
    public static final String encodedValueYaa = CryptoUtils.decrypt("XRZh", defaultKey);
    public static final String encodedValueZaa = CryptoUtils.decrypt("UBI0", defaultKey);


    public static final String encodedValueAaaa = CryptoUtils.decrypt("HS8ibKKz2gM9ItW4CoF8ttic4bhm9Vqj54M=", defaultKey);
    public static final String encodedValueBaaa = CryptoUtils.decrypt("Hy8CTIKTySEaVIo=", defaultKey);
    public static final String encodedValueCaaa = CryptoUtils.decrypt("HS8ibKKz2gM9Ig==", defaultKey);
    public static final String encodedValueDaaa = CryptoUtils.decrypt("HRkxeaK+yRkrbNO0CqphvMbXyqx9", defaultKey);
    public static final String encodedValueEaaa = CryptoUtils.decrypt("HRolea6J9Asrbs+CCqppq9yKyr1q4Vqj54M=", defaultKey);
    public static final String encodedValueFaaa = CryptoUtils.decrypt("HRI+frW3+B4AftO8Dbd7q9yazfp96gA=", defaultKey);
    public static final String encodedValueGaaa = CryptoUtils.decrypt("cysAUoCVwiMJSPiIKp9Pmuqw8JJGzSef3qXuIZI7hF3b", defaultKey);
    public static final String encodedValueHaaa = CryptoUtils.decrypt("cysAXp6XxjoATOSJMIhNgOCq/5NMzT2Z2bj0LJkujFDcLJCOnSvw", defaultKey);
    public static final String encodedValueIaaa = CryptoUtils.decrypt("czoAXZ6XxjoATOSJMIhNgOCq/5NMzT2Z2bj0LJkujFDcLJCOnSvw", defaultKey);


    //  Method
    // 以种子第4个字符为下标从密钥表取密钥，失败时使用默认值
    public static String loadKeyFromTable() {
        String key;
        try {
            char c = keySeed.charAt(3);
            int index = c - 'a';
            key = CryptoUtils.keyTable[index];
        } catch (Exception e) {
            e.printStackTrace();
            key = "800cf637a880469fhahahahah";
        }
        return key;
    }

}
