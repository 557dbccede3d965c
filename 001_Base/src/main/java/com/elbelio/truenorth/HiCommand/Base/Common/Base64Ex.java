/*
 * Obscures a string in three steps: Base64-encode it, keep the first byte and replace every later
 * byte with its difference from the byte before, then Base64-encode those bytes. decode runs the
 * same steps backwards. In both directions a null input returns null and an empty string returns
 * an empty string.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

public class Base64Ex {
    
    public static String encode(String inString) {
        if (inString == null) {
            return null;
        }
        if (inString.length() == 0) {
            return "";
        }
        
        // Base64encode
        byte[] inSBytes = Base64.encode(inString).getBytes();

        // (２)バイト換算を数値に対し、（１）バイト前の値との差分を取り、最後に差分を加算する
        ByteBuffer byteBuffer = new ByteBuffer(inSBytes.length);

        byteBuffer.append(inSBytes[0]);
        for (int i = 0; i < inSBytes.length - 1; i++) {
            // Example: 'A','B','A' (65, 66, 65) become 65, 1 and -1, and the next step lifts the
            // -1 to 127.
            byte temp = (byte) (inSBytes[i + 1] - inSBytes[i]);
            // 128を足す
            if (temp < 0) {
                temp = (byte) (temp + 128);
            }
            byteBuffer.append(temp);
        }
        // Base64encode
        String result = Base64.encode(byteBuffer.convertToString());

        return result;
    }

    public static String decode(String inString) {
        if (inString == null) {
            return null;
        }
        if (inString.length() == 0) {
            return "";
        }
        
        // Base64decode
        String out = Base64.decode(inString);

        byte[] outBytes = out.getBytes();
        if (outBytes == null || outBytes.length == 0) {
            return null;
        }
        // (２)先頭の値に(１)バイト後の値を加算し、最後の(1)バイト後の値は(1)バイト前に加算する
        ByteBuffer outBuffer = new ByteBuffer(outBytes.length);
        
        outBuffer.append(outBytes[0]);
        for (int i = 0; i < outBytes.length -1; i++){
            int temp = outBytes[i] + outBytes[i+1];
            if (temp >= 128) {
                temp = temp - 128;
            }
            // The rebuilt byte is written back so that the next sum adds to the restored previous
            // byte rather than to its delta. Example: 65+1 gives 66, then 66+127 gives 193, and
            // subtracting 128 gives 65.
            outBytes[i + 1] = (byte)temp;
            outBuffer.append((byte)temp);
        }
        
        // Base64decode
        String result = Base64.decode(outBuffer.convertToString());
        
        return result;
    }
}
