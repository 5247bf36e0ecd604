/*
 * Stores payment orders in the order_info table of the OtherDatabase file and reads them back as
 * OrderInfo objects. Each public method gets the database through getDatabase(), runs one insert,
 * query or delete, and then calls closeDatabase(), so callers have no open or close step of their
 * own. Reads go through cursorToOrder, which maps one cursor row onto a new OrderInfo by column
 * name.
 */
package com.mk.game.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.mk.game.db.DatabaseAccessor;
import com.mk.game.db.RefCountedDbHelper;
import com.mk.game.order.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderDao extends DatabaseAccessor {

    public OrderDao(Context context) {
        super(context);
    }


    /**
     * Inserts a new row on every call with no duplicate check, so saving the same order twice
     * leaves two rows with the same orderId; SQLite fills the auto-increment id column.
     */
    public void addOrder(OrderInfo orderInfo) {
        Log.d("MKGameSDK", "add:" + orderInfo.getOrderId());
        ContentValues values = new ContentValues();
        values.put(DBColumn.Payment.COLUMN_NAME_ORDER_ID, orderInfo.getOrderId());
        values.put(DBColumn.Payment.COLUMN_NAME_AMOUNT, orderInfo.getAmount());
        values.put(DBColumn.Payment.COLUMN_NAME_PRODUCT_ID, orderInfo.getProductId());
        values.put(DBColumn.Payment.COLUMN_NAME_PRODUCT_NAME, orderInfo.getProductName());
        values.put(DBColumn.Payment.COLUMN_NAME_ROLE_ID, orderInfo.getRoleId());
        values.put(DBColumn.Payment.COLUMN_NAME_ROLE_NAME, orderInfo.getRoleName());
        values.put(DBColumn.Payment.COLUMN_NAME_SERVER_ID, orderInfo.getServerId());
        values.put(DBColumn.Payment.COLUMN_NAME_CTIME, orderInfo.getCreateTime());
        values.put(DBColumn.Payment.COLUMN_NAME_REPORT_MONEY, orderInfo.getReportMoney());
        values.put(DBColumn.Payment.COLUMN_NAME_PAY_CHANNEL, orderInfo.getPayChannel());

        getDatabase().insert("order_info", null, values);
        closeDatabase();
    }


    /**
     * Returns every stored order, newest first by ctime; an empty table gives an empty list, not
     * null.
     */
    public List<OrderInfo> getAllOrders() {
        List<OrderInfo> orderInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The projection must hold every column that cursorToOrder looks up, because
            // getColumnIndex returns -1 for a column that is absent.
            cursor = getDatabase().query("order_info",
                    new String[]{
                            DBColumn.Payment.COLUMN_NAME_ORDER_ID,
                            DBColumn.Payment.COLUMN_NAME_AMOUNT,
                            DBColumn.Payment.COLUMN_NAME_REPORT_MONEY,
                            DBColumn.Payment.COLUMN_NAME_PRODUCT_ID,
                            DBColumn.Payment.COLUMN_NAME_PRODUCT_NAME,
                            DBColumn.Payment.COLUMN_NAME_ROLE_ID,
                            DBColumn.Payment.COLUMN_NAME_ROLE_NAME,
                            DBColumn.Payment.COLUMN_NAME_SERVER_ID,
                            DBColumn.Payment.COLUMN_NAME_PAY_CHANNEL,
                            DBColumn.Payment.COLUMN_NAME_CTIME}, null, null, null, null, "ctime DESC");
            while (cursor.moveToNext()) {
                orderInfoList.add(cursorToOrder(cursor));
            }
        } finally {
            // Runs even if the query or the mapping throws, so the cursor is released before the
            // database is closed.
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return orderInfoList;
    }

    /**
     * Removes every row whose orderId equals the argument; the id is bound as a query parameter
     * rather than spliced into the SQL text.
     */
    public void deleteOrder(String orderId) {
        getDatabase().delete("order_info", DBColumn.Payment.COLUMN_NAME_ORDER_ID + "=?", new String[]{orderId});
        closeDatabase();
    }

    /**
     * A null where clause deletes all rows of the table.
     */
    public void clearOrders() {
        getDatabase().delete("order_info", null, null);
        closeDatabase();
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved the
     * cursor onto a row; columns are found by name, so their order in the projection does not
     * matter.
     */
    protected OrderInfo cursorToOrder(Cursor cursor) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setAmount(cursor.getLong(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_AMOUNT)));
        orderInfo.setRoleId(cursor.getString(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_ROLE_ID)));
        orderInfo.setRoleName(cursor.getString(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_ROLE_NAME)));
        orderInfo.setCreateTime(cursor.getLong(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_CTIME)));
        orderInfo.setOrderId(cursor.getString(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_ORDER_ID)));
        orderInfo.setProductId(cursor.getString(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_PRODUCT_ID)));
        orderInfo.setProductName(cursor.getString(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_PRODUCT_NAME)));
        orderInfo.setServerId(cursor.getString(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_SERVER_ID)));
        orderInfo.setReportMoney(cursor.getLong(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_REPORT_MONEY)));
        orderInfo.setPayChannel(cursor.getInt(cursor.getColumnIndex(DBColumn.Payment.COLUMN_NAME_PAY_CHANNEL)));

        return orderInfo;
    }

    /**
     * Ties this accessor to the shared OtherDatabase instance, so every OrderDao works on the same
     * monkey_other.db file.
     */
    @Override
    protected RefCountedDbHelper createHelper(Context context) {
        return OtherDatabase.getInstance(context);
    }
}
