package app.feature.main.startup.task

/**
 * The analytics log's encryption settings handed to TeaConfigBuilder: the defaults (the analytics
 * stand-in uploads nothing, so nothing is encrypted).
 */
class EncryptConfig
