package app.model.placeholder

/**
 * 占位，不具体含义
 */
class Placeholder
