package app.model.filler

/**
 * 占位（填充物），不具体含义
 */
class Filler
