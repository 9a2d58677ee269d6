/*
 * Keeps settings in one immutable JSON object. Each set call copies the current object into a
 * builder, adds or replaces the key, and stores the rebuilt object, so an object returned earlier
 * by getRoot keeps its old contents. Getters return null when the key is absent.
 */
package club.solrilor.telopeditor.model;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

/**
 * 設定情報 基底クラス
 */
public class AbstractSetting {

    /**
     * Starts as an empty object, so every getter returns null and set has something to copy from.
     */
    protected JsonObject jsonData = Json.createObjectBuilder().build();
    /**
     * 設定値の変更
     * @param name
     * @param value 
     */
    public void set(String name, String value){
        // The builder starts with all existing entries, and add with an existing name replaces
        // that entry instead of duplicating it.
        jsonData = Json.createObjectBuilder(jsonData).add(name, value).build();
    }

    /**
     * 設定値の変更
     * @param name
     * @param value 
     */
    public void set(String name, JsonObject value){
        jsonData = Json.createObjectBuilder(jsonData).add(name, value).build();
    }

    /**
     * 設定値の変更
     * @param name
     * @param value 
     */
    public void set(String name, JsonArray value){
        jsonData = Json.createObjectBuilder(jsonData).add(name, value).build();
    }

    /**
     * 設定値
     * @param name
     * @return 
     */
    public String getString(String name){
        if(jsonData.containsKey(name)){
            // If the key holds a value that is not a string, getString throws ClassCastException
            // instead of returning null.
            return jsonData.getString(name);
        }
        return null;
    }
        
    /**
     * 設定値
     * @param name
     * @return 
     */
    public JsonObject getJsonObject(String name){
        if(jsonData.containsKey(name)){
            return jsonData.getJsonObject(name);
        }
        return null;
    }
    
    /**
     * 設定値
     * @param name
     * @return 
     */
    public JsonArray getJsonArray(String name){
        if(jsonData.containsKey(name)){
            return jsonData.getJsonArray(name);
        }
        return null;
    }
    /**
     * 内部データ
     * @return 
     */
    public JsonObject getRoot(){
        return jsonData;
    }
    
        /**
     * 内部データ
     */
    public void getRoot(JsonObject setting){
        // Replaces the whole data object with the given one. Subclasses override this to reload
        // fields derived from it.
        jsonData = setting;
    }

}
