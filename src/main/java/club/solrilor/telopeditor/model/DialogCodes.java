/*
 * Integer codes for a dialog's outcome. The five values are distinct and run from 1 to 5.
 */
package club.solrilor.telopeditor.model;

/**
 * ダイアログ操作の結果
 */
public class DialogCodes {
    
    public static final int DIALOG_OK = 1;
    public static final int DIALOG_CANCEL = 2;
    public static final int DIALOG_YES = 3;
    public static final int DIALOG_NO = 4;
    public static final int DIALOG_ABORT = 5;
    
}
