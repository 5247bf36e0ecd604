// Stand-in for the GDT (Tencent ads) user-action SDK channel enum (com.qq.gdt.action.ChannelType).
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
