package in.co.obtato.feelcom.statics;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import in.co.obtato.application.MainActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeelComUtility {

    // Bitmap/Image related utility functions
    public static Bitmap resizeBitmap(Bitmap input, float maxSize, boolean filter) {
        float ratio = Math.min(
                maxSize / input.getWidth(),
                maxSize / input.getHeight());
        int width = Math.round(ratio * input.getWidth());
        int height = Math.round(ratio * input.getHeight());

        Bitmap output = Bitmap.createScaledBitmap(input, width, height, filter);
        return output;
    }

    // The getStringImage() method converts from bitmap to string.
    public static String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Name is 14 digits in yyyyMMddHHmmss (default time zone) followed by extn as given, so extn
     * must carry its own dot. Two calls in the same second return the same name.
     */
    public static String getUniqueFileName(String extn) {

        Date date = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        String fileName = timeStamp + extn;

        return fileName;
    }

    // email validator
    public static boolean isValidEmail(CharSequence target) {
        // isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    // Validate Password
    public static boolean isValidPassword(String password) {
        // Requires at least 8 characters, using only letters, digits and $@!%*#?&, with at least
        // one letter, one digit and one of those symbols. A null password throws
        // NullPointerException.
        String pattern= "^(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!%*#?&])[A-Za-z\\d$@$!%*#?&]{8,}$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(password);
        if(m.matches() && (password.length() >= 8)) {
            return true;
        } else {
            return false;
        }
    }

    // is double check
    public static boolean isNumeric(String string) {
        // Accepts anything Double.parseDouble accepts, such as "NaN", "1e3" or text with
        // surrounding spaces. A null string throws NullPointerException, which is not caught.
        try {
            Double.parseDouble(string);

        } catch(NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    // This method extracts table from HTML string and displays a numbered list rather than a table
    // Consecutive replaceAll methods can be replaced with a Regex replaceAlls
    public static String htmlTableToList(String HTMLString) {

        String tableTag = "<table width='100%'>";

        String listTag = "<ol>";

        String endTableTag = "</table>";

        String endListTag = "</ol>";

        // Replacing beginning of the Table tag
        HTMLString = HTMLString.replaceAll(tableTag, listTag);

        //Replacing beginning of the Table Row and Data
        String beginTr = "<tr><td>";

        String beginLi = "<li/>";

        HTMLString = HTMLString.replaceAll(beginTr, beginLi);

        //Replacing next Table Row and Data
        String nextTr = "</td><td>";

        String nextRow = " : ";

        HTMLString = HTMLString.replaceAll(nextTr, nextRow);

        //Replacing next Table Row and Data
        String endTr = "</td></tr>";

        String endLi = "</li>";

        HTMLString = HTMLString.replaceAll(endTr, endLi);

        //Replacing end of the table tags
        HTMLString = HTMLString.replaceAll(endTableTag, endListTag);

        return HTMLString;
    }

    // This method extracts Table from HTML and makes it suitable to be used in Email
    // Consecutive replaceAll methods can be replaced with a Regex replaceAlls
    public static String htmlTableToEmailText(String HTMLString) {

        // Replacing beginning of the table tag
        String tableTag = "<table width='100%'>";

        String beginText = "";

        HTMLString = HTMLString.replaceAll(tableTag, beginText);

        //Replacing beginning of the Table Row and Data
        String beginTr = "<tr><td>";

        String paraTag = "<p># ";

        HTMLString = HTMLString.replaceAll(beginTr, paraTag);

        //Replacing next Table Row and Data
        String nextTr = "</td><td>";

        String nextRow = " : ";

        HTMLString = HTMLString.replaceAll(nextTr, nextRow);

        //Replacing next Table Row and Data
        String endTr = "</td></tr>";

        String endPara = "</p>";

        HTMLString = HTMLString.replaceAll(endTr, endPara);

        //Replacing end of the table tags
        String endTableTag = "</table>";

        String endText = "";

        HTMLString = HTMLString.replaceAll(endTableTag, endText);

        return HTMLString;
    }

    /**
     * Returns 0 for null or unparsable input, so a 0 result cannot be told apart from a failure.
     */
    public static double fcParseDouble(String number) {
        double n = 0;
        try {
            n = Double.parseDouble(number);
            return n;
        } catch(Exception e) {
            return n;
        }
    }

    /**
     * Rejects only "", "." and ","; any other text passes. A null string throws
     * NullPointerException.
     */
    public static boolean numberOk(String num) {
        if(!num.equals("") && !num.equals(".") && !num.equals(",")) {
            return true;
        }
        return false;
    }

    // Method for getting double input
    public static ParseDouble fcGetDoubleInput(MainActivity activity, EditText input, String paramName){
        ParseDouble pd = new ParseDouble();
        String input1 = input.getText().toString();
        if(!input1.equals("") && !input1.equals(".") && !input1.equals(",") && isNumeric(input1)) {
            pd.success = true;
            pd.value = Double.parseDouble(input1);
        } else {
            Toast.makeText(activity, "Please enter " + paramName, Toast.LENGTH_SHORT).show();
            pd.success = false;
            pd.value = 0;
        }
        return pd;
    }

    // Method to get index of string in a String array
    public static int fcGetStringIndex(String[] stringArray, String string) {

        for(int i=0; i<stringArray.length; i++) {
            if(stringArray[i].equals(string)) {
                return i;
            }
        }

        return -1;
    }

    public static String unEscapeNewLine(String input) {
        // Replacing \n
        input = input.replaceAll("\\\\n", "\\\n");
        return input;
    }

    public static String removeNewLine(String input) {
        // Replacing \n
        input = input.replaceAll("\\\\n", " ");
        return input;
    }
}
