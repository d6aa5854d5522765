package com.sydenex.youche.huanxin.applib;

/**
 * Cache keys for ApplibSettings; each flag read from PrefStore is stored under its own key.
 */
enum SettingKey
{
    VibrateAndPlayToneOn, VibrateOn, PlayToneOn, SpakerOn, DisabledGroups, DisabledIds;
}
