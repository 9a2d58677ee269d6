/*
 * Project settings built on AbstractSetting, with musicXmlFiles kept as a field copy of the
 * musicxml_files array inside jsonData. Every list change goes through setMusicXmlFiles, which
 * updates the field and the JSON entry together, and getRoot(JsonObject) reloads the field from
 * newly loaded data. The list behaves like a set of file names: adding skips names already
 * present, and removal by name finds the first exact match.
 */
package club.solrilor.telopeditor.model;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

/**
 * 設定情報
 */
public class ProjectInfo extends AbstractSetting {
    
    public final static String PROJECT_NAME = "project_name";
    public final static String PROJECT_WORKING_DIR = "working_dir";
    public final static String PROJECT_MUSICXML_FILES = "musicxml_files";
    public final static String PHONETIC = "phonetic";
    public final static String LYRICS = "lyrics";
    public final static String TELOP_INFO = "telop_info";
    public final static String FONT_SIZE = "font_size";
    public final static String FONT_NAME = "font_name";
    public final static String SHADING_SIZE = "shading_size";
    
    /**
     * The location keys and values are matched as strings by PngGenerator's switch statements.
     */
    public final static String LOCATION_HORIZONTAL = "location_horizontal";
    public final static String HORIZONTAL_LEFT = "horizontal_LEFT";
    public final static String HORIZONTAL_CENTER = "horizontal_center";
    public final static String HORIZOTAL_RIGHT = "horizontal_right";
    
    public final static String LOCATION_VERTICAL = "location_vertical";
    public final static String VERTICAL_TOP = "vertical_top";
    public final static String VERTICAL_CENTER = "vertical_center";
    public final static String VERTICAL_BOTTOM = "vertical_bottom";

    public String projectName = "";
    public String workingFolder = "";
    public JsonArray musicXmlFiles = Json.createArrayBuilder().build();
    
    public ProjectInfo(){
        // Writes the empty array into jsonData, so the musicxml_files key exists from construction
        // onward.
        setMusicXmlFiles(musicXmlFiles);
    }
        
        
    @Override
    public void getRoot(JsonObject setting){
        super.getRoot(setting);
        // If the loaded object has no musicxml_files key, getJsonArray returns null and the field
        // becomes null.
        musicXmlFiles = jsonData.getJsonArray(PROJECT_MUSICXML_FILES);
    }

    /**
     * It is final because the constructor calls it, so a subclass cannot change what runs during
     * construction.
     */
    public final void setMusicXmlFiles(JsonArray innermusicXmlFiles) {
        musicXmlFiles = innermusicXmlFiles;
        jsonData = Json.createObjectBuilder(jsonData).add(PROJECT_MUSICXML_FILES, musicXmlFiles).build();
    }

    public void addMusicXmlFile(String file) {
        if(findMusicXmlFle(file) < 0){
            // Inserting at index size() appends. For example, ["a.xml"] plus "b.xml" at index 1
            // gives ["a.xml","b.xml"].
            musicXmlFiles = Json.createArrayBuilder(musicXmlFiles).add(musicXmlFiles.size(), file).build();
            setMusicXmlFiles(musicXmlFiles);
        }
    }
    /**
     * A linear scan with exact equals that returns the first matching index, or -1 when the name
     * is not found.
     */
    public int findMusicXmlFle(String file) {
        int rvalue = -1;
        for(int i = 0; i < musicXmlFiles.size(); i++){
            if(musicXmlFiles.getString(i).equals(file)){
                rvalue = i;
                break;
            }
        }
        return rvalue;
    }
    public void removeMusicXmlFile(String file) {
        int index = findMusicXmlFle(file);
        if(index > -1){
            removeMusicXmlFile(index);
        }
    }

    public void removeMusicXmlFile(int i) {
        // JsonArray is immutable, so rebuild it without the element
        musicXmlFiles = Json.createArrayBuilder(musicXmlFiles).remove(i).build();
        setMusicXmlFiles(musicXmlFiles);
    }


    public JsonArray getMusicXmlFiles() {
        return musicXmlFiles;
    }
    
    

    public String getMusicXmlFile(int i) {
        return musicXmlFiles.getString(i);
    }
}
