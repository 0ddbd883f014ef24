/*
 * Produces short registration codes from a number or from an e-mail address, and main prints the
 * serial for one sample number. Both methods are static and share no state.
 */
package com.utils.checkutils;

public class CAUtils {

    public static void main(String[] args) {
        double qqNum = 1234567890;
        System.out.println(toSerialNumber(qqNum));
    }

    // Derives an 8-character code from the last characters of log(exp(sin(pi * n) * 1e9)).
    public static String toSerialNumber(double qqNum) {
        // For n = 0 the chain gives 0.0, then 1.0, then 0.0, so the text is "0.0". That is shorter
        // than 8 characters, and the substring below throws StringIndexOutOfBoundsException.
        double doubleNumber = Math.sin(qqNum * Math.PI) * 1000000000 ;
        double doubleNumber2 = Math.exp(doubleNumber);
        double doubleNumber3 = Math.log(doubleNumber2);
        String renturnStr = Double.toString(doubleNumber3);
        int strLength = renturnStr.length();
        String strGroup0 = renturnStr.substring(strLength - 8, strLength);
        return strGroup0;
    }

    // Takes every second character of the lower-cased e-mail, up to six characters.
    public static String emailCode(String email) {
        int length = 6;
        String str = email.toLowerCase();
        StringBuilder sb = new StringBuilder();
        for(int index=0;index<str.length();index++) {
            sb.append(str.charAt(index));
        }
        StringBuffer strB = new StringBuffer();
        for(int i=0;i<sb.length();i=i+2){
            if(strB.length()<length){
                strB.append(sb.substring(i).charAt(0));
            }
        }
        return strB.toString();
    }
}
