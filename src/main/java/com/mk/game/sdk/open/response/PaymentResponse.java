/*
 * Carries an order ID and an amount from a payment back to the caller, and passes them through a
 * Parcel as a string followed by a long. CREATOR rebuilds an instance through the protected Parcel
 * constructor.
 */
package com.mk.game.sdk.open.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：对接的轻SDK支付时的消息回调
 */
public class PaymentResponse implements Parcelable {

    /*订单ID*/
    private String mOrderID;
    /*支付金额*/
    private long mAmount;


    /**
     * Starts with an empty order ID and an amount of 0, so an unfilled response still prints and
     * parcels without nulls.
     */
    public PaymentResponse(){
        mOrderID = "";
        mAmount = 0;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public long getAmount() {
        return mAmount;
    }

    /**
     * There is no range check, so any long, including a negative one, is stored as given.
     */
    public void setAmount(long amount) {
        mAmount = amount;
    }

    public void setOrderID(String orderID) {
        mOrderID = orderID;
    }

    @Override
    public String toString() {
        return  "OrderID: " + mOrderID +
                ", Amount: " + mAmount;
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
        dest.writeString(mOrderID);
        dest.writeLong(mAmount);
    }

    /**
     * Parcelable要求的CREATOR静态属性，实现Parcelable.Creator<T>接口的两个方法：
     * （1）createFromParcel(Parcel in)方法，实现从Parcel容器中读取对象；
     * （2）newArray方法：创建对象数组。
     */
    public static final Creator<PaymentResponse> CREATOR = new Creator<PaymentResponse>() {
        @Override
        public PaymentResponse createFromParcel(Parcel source) {
            return new PaymentResponse(source);
        }

        @Override
        public PaymentResponse[] newArray(int size) {
            return new PaymentResponse[size];
        }
    };

    /**
     * 供CREATOR使用的从Parcel容器中读取对象的构造函数。
     * @param in 传输过来的对象容器
     */
    protected PaymentResponse(Parcel in) {
        // The string is read before the long to match writeToParcel; swapping them would misread
        // both fields.
        this.mOrderID= in.readString();
        this.mAmount = in.readLong();
    }

}
