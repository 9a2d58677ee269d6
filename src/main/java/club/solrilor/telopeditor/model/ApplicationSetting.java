/*
 * Key names for application-wide settings, read and written through the inherited set and get
 * methods.
 */
package club.solrilor.telopeditor.model;

/**
 * アプリケーション設定情報
 */
public class ApplicationSetting extends AbstractSetting {
    
    public final static String FFMPEG_PATH = "ffmpeg_path";
    public final static String CURRENT_PROJECT = "current_project";
    public final static String LAST_PROJECT = "last_project";
    
}
