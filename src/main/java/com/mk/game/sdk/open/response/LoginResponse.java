/*
 * Holds the user ID, H5 page URL and native page URL from a login, and carries them across
 * component or process boundaries as a Parcelable. The Parcel constructor, reached through
 * CREATOR, reads the three strings back in the same order that writeToParcel writes them.
 */
package com.mk.game.sdk.open.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：对接的轻SDK登录时的回调数据
 */
public class LoginResponse implements Parcelable{

    /*用户ID，唯一的用户标识*/
    private String mUserId;
    /*H5页面地址*/
    private String mH5Url;
    /*原生页面地址*/
    private String mNativeUrl;



    /**
     * Fields start as empty strings, so the getters return "" rather than null until a setter
     * runs; the setters do accept null.
     */
    public LoginResponse(){
        mUserId = "";
        mH5Url = "";
        mNativeUrl = "";
    }

    public String getH5Url() {
        return mH5Url;
    }

    public String getNativeUrl() {
        return mNativeUrl;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setH5Url(String h5Url) {
        mH5Url = h5Url;
    }

    public void setNativeUrl(String nativeUrl) {
        mNativeUrl = nativeUrl;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "mUserId='" + mUserId + '\'' +
                ", mH5Url='" + mH5Url + '\'' +
                ", mNativeUrl='" + mNativeUrl + '\'' +
                '}';
    }

    /**
     * 描述序列化文件的接口方法的返回值（内容描述符），通常该方法返回0即可。只有在序列化一个Parcelable对象
     * 中包含文件描述符时，才返回1.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将当前类的对象写入Parcel容器，读取的时候一定要按照写入的顺序读取。
     * @param dest  Parcel 容器
     * @param flags 标记位
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is user ID, H5 URL, native URL; a new field has to be appended here and read
        // at the same position in the Parcel constructor.
        dest.writeString(mUserId);
        dest.writeString(mH5Url);
        dest.writeString(mNativeUrl);
    }

    /**
     * Parcelable要求的CREATOR静态属性，实现Parcelable.Creator<T>接口的两个方法：
     * （1）createFromParcel(Parcel in)方法，实现从Parcel容器中读取对象；
     * （2）newArray方法：创建对象数组。
     */
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    /**
     * 供CREATOR使用的从Parcel容器中读取对象的构造函数。
     * @param in 传输过来的对象容器
     */
    protected LoginResponse(Parcel in) {
        // A null written by writeString comes back as null, so a null set before sending is not
        // turned into "".
        this.mUserId = in.readString();
        this.mH5Url = in.readString();
        this.mNativeUrl = in.readString();
    }

}
