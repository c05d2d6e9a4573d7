/*
 * Gson fills this data holder from a brochure JSON object, binding each private field to a key
 * through @SerializedName so the Java names can differ from the keys. Every field has a getter and
 * a setter that read or write it directly, with no checks or conversion. The "Brochures" key nests
 * more objects of this same type, so a parsed response can form a tree of brochures.
 */
package com.fenratec.salestrendz.Brocher;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Brochure {

    /**
     * Ids are boxed Long, so an absent or null key leaves null rather than 0, and callers must
     * check before unboxing.
     */
    @SerializedName("author")
    private Long mAuthor;
    @SerializedName("brochure_id")
    private Long mBrochureId;
    @SerializedName("brochure_name")
    private String mBrochureName;
    /**
     * The key is "Brochures" with a capital B, and Gson matches keys case-sensitively, so a
     * lowercase key would leave this list null.
     */
    @SerializedName("Brochures")
    private List<Brochure> mBrochures;
    @SerializedName("comp_id")
    private Long mCompId;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("created_by")
    private String mCreatedBy;
    @SerializedName("id")
    private Long mId;
    /**
     * The flag is kept as raw text. BrocherAdapter's badge check uses the same "new" wording on
     * its own bean type.
     */
    @SerializedName("new_flag")
    private String mNewFlag;
    @SerializedName("new_name")
    private String mNewName;
    @SerializedName("original_name")
    private String mOriginalName;
    @SerializedName("regdate")
    private String mRegdate;
    @SerializedName("rel")
    private String mRel;
    @SerializedName("status")
    private String mStatus;
    /**
     * Tags come in here as one String, unlike the tag collection BrocherAdapter copies from
     * BrochuresBean. Nothing in this class splits the string into separate tags.
     */
    @SerializedName("tags")
    private String mTags;
    @SerializedName("temp")
    private String mTemp;
    @SerializedName("token")
    private String mToken;
    @SerializedName("type")
    private String mType;
    @SerializedName("typeid")
    private Long mTypeid;
    /**
     * Typed as Object, so Gson accepts any JSON value here: null stays null, a string becomes
     * String, a number becomes Double and an object becomes a map.
     */
    @SerializedName("updated_at")
    private Object mUpdatedAt;
    @SerializedName("updated_by")
    private String mUpdatedBy;
    @SerializedName("upload_path")
    private String mUploadPath;
    @SerializedName("version")
    private String mVersion;

    public Long getAuthor() {
        return mAuthor;
    }

    public void setAuthor(Long author) {
        mAuthor = author;
    }

    public Long getBrochureId() {
        return mBrochureId;
    }

    public void setBrochureId(Long brochureId) {
        mBrochureId = brochureId;
    }

    public String getBrochureName() {
        return mBrochureName;
    }

    public void setBrochureName(String brochureName) {
        mBrochureName = brochureName;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<Brochure> getBrochures() {
        return mBrochures;
    }

    public void setBrochures(List<Brochure> brochures) {
        mBrochures = brochures;
    }

    public Long getCompId() {
        return mCompId;
    }

    public void setCompId(Long compId) {
        mCompId = compId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        mCreatedBy = createdBy;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getNewFlag() {
        return mNewFlag;
    }

    public void setNewFlag(String newFlag) {
        mNewFlag = newFlag;
    }

    public String getNewName() {
        return mNewName;
    }

    public void setNewName(String newName) {
        mNewName = newName;
    }

    public String getOriginalName() {
        return mOriginalName;
    }

    public void setOriginalName(String originalName) {
        mOriginalName = originalName;
    }

    public String getRegdate() {
        return mRegdate;
    }

    public void setRegdate(String regdate) {
        mRegdate = regdate;
    }

    public String getRel() {
        return mRel;
    }

    public void setRel(String rel) {
        mRel = rel;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getTags() {
        return mTags;
    }

    public void setTags(String tags) {
        mTags = tags;
    }

    public String getTemp() {
        return mTemp;
    }

    public void setTemp(String temp) {
        mTemp = temp;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Long getTypeid() {
        return mTypeid;
    }

    public void setTypeid(Long typeid) {
        mTypeid = typeid;
    }

    /**
     * Callers get a plain Object and must check its runtime type before using it.
     */
    public Object getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public String getUpdatedBy() {
        return mUpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        mUpdatedBy = updatedBy;
    }

    public String getUploadPath() {
        return mUploadPath;
    }

    public void setUploadPath(String uploadPath) {
        mUploadPath = uploadPath;
    }

    /**
     * The version is stored as the text from the JSON, so comparing it as text puts "10" before
     * "9".
     */
    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

}
