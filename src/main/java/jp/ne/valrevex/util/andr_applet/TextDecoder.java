/*
 * Rewrites a string one character at a time using the key and one of twelve fixed character
 * tables, picked by the key's first character. The result is two characters longer than the input:
 * a key character chosen by a checksum, then the input's first character, then one key character
 * for each input character.
 */
package jp.ne.valrevex.util.andr_applet;

/***
 * キーに応じた置換表で文字列を変換する
 * */
public class TextDecoder {

    private static String[] alphabets = {
            "GPCq35oTLBOXyvi29RdwkbplsmKnxZuN6aD8U0YHtShJVM4e7f1",
            "xWYi5Ez1doBUhsZSM207raVujmRXwKyD6tlGeQTNcJIvkCOpgF3",
            "czx6ro1FCfZy8n3BUXGbgNsP9SweqYtKAHmkuadWI2EJiQ5pDvl",
            "NwPjatQH8rS1VTn9XlFhUukAMB4emEbdW73xsKpqYfZIyzJR5cD",
            "iblWOLd4Rx3yNgaQHhDBoYcvwPIMe5XK29fsqJGzmZj07Au1SU6",
            "1TnLhExPlsMcBpdXU9v8uYy2NGIjrCfo7eVJDqkz4WZgOQbA0wt",
            "fnLOFlYDisWzaHm4ycGIXKjxVCdM07Uo5Qp8gkbrtAE16STRh3e",
            "PxtEAsoLX3r0udFIY1hT6eHgBCOnZJwSl2ikpRaW8j5UGc9MbvK",//7
            "O9rtsXDo6VmcuCJI8inx4FG3lT5KBWkpjSqPgQLdY72zywfN0aU",
            "arfPWHNGD0SVJO7wuEoAv4dTijMnQRB6zqCs5x2LlpKcmFYIyg1",//9
            "9NCLQES3rUMHdjTFymeknh5Glgox16IRYzvcZWD47sOb8iVXKJa",
            "DKPTgrIwEQmpAi9Ze5tdVl3LBY6Mvhqxu7UNR28fcs1z4GabJyW"//11
    };

    /***
     * @param inString 変換する文字列
     * @param key 変換キー。先頭文字で置換表を選ぶ
     * */
    public static final String decode(String inString, String key) {
        if (inString == null || key == null) {
            return null;
        }
        if (inString.length() == 0) {
            return "";
        }

        // With non-empty input, an empty key fails here with StringIndexOutOfBoundsException.
        String alphabet = alphabets[((int) key.charAt(0)) % alphabets.length];
        int alphabetLength = alphabet.length();
        int keyLength = key.length();
        int length = inString.length();

        StringBuilder sb = new StringBuilder();
        int first;
        int sum = 0;
        for (int i = 0; i < length; i++) {
            first = (int) inString.charAt(i);
            int alpha = (int) alphabet.charAt(i % alphabetLength);
            int f = 0, a = 0;
            // Finds the last key position holding the input character and the last holding the
            // table character; a character not in the key counts as position 0.
            for (int j = 0; j < keyLength; j++) {
                int c = (int) key.charAt(j);
                if (c == alpha) {
                    a = j;
                }
                if (c == first) {
                    f = j;
                }
            }

            // The two positions are added modulo the key length: with a 5-character key, positions
            // 3 and 4 give key index 2.
            int k = (int) key.charAt((f + a) % keyLength);
            sb.append((char) k);

            // Odd positions subtract, so outputs with codes 70 then 65 give a sum of 5; its
            // absolute value picks the leading key character.
            if(i % 2 != 0){
                k = -k;
            }
            sum += k;
        }


        if(sum < 0){
            sum *= -1;
        }
        sb.insert(0,inString.charAt(0));
        sb.insert(0,key.charAt(sum  % keyLength));
        return sb.toString();
    }

}
