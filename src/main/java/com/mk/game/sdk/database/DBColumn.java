/*
 * Holds column-name constants for two local tables, one for saved users and one for payments. Code
 * that builds or queries these tables reads the names from here, so changing a value changes the
 * column name used.
 */
package com.mk.game.sdk.database;

public class DBColumn {

    /**
     * Columns of a saved account: game, login type, password, phone, source, time, token and user
     * identity.
     */
    public static class User {
        public static final String COLUMN_NAME_GAME_ID = "gameId";
        public static final String COLUMN_NAME_LOGIN_TYPE = "loginType";
        public static final String COLUMN_NAME_PASSWORD = "password";
        public static final String COLUMN_NAME_PHONE = "phone";
        public static final String COLUMN_NAME_SOURCE_ID = "sourceId";
        public static final String COLUMN_NAME_TIME = "time";
        public static final String COLUMN_NAME_TOKEN = "token";
        public static final String COLUMN_NAME_USER_ID = "userId";
        public static final String COLUMN_NAME_USER_NAME = "username";
    }

    /**
     * Columns of a payment record: the order id and creation time, amount and reported money, pay
     * channel, product, and the role and server the order was made for.
     */
    public static class Payment {
        public static final String COLUMN_NAME_AMOUNT = "amount";
        public static final String COLUMN_NAME_CTIME = "ctime";
        public static final String COLUMN_NAME_ORDER_ID = "orderId";
        public static final String COLUMN_NAME_PAY_CHANNEL = "payChannel";
        public static final String COLUMN_NAME_PRODUCT_ID = "productId";
        public static final String COLUMN_NAME_PRODUCT_NAME = "productName";
        public static final String COLUMN_NAME_REPORT_MONEY = "reportMoney";
        public static final String COLUMN_NAME_ROLE_ID = "roleId";
        public static final String COLUMN_NAME_ROLE_NAME = "roleName";
        public static final String COLUMN_NAME_SERVER_ID = "serverId";
    }
}
