/*
 * Lists the decoration kinds; each carries only a short text label.
 */
package app.text.spans.decoration

enum class DecorationType(val label:String) {

    DIV("div"),

    SOUT("sout"),
    ULINE("uline"),
    SUP("sup"),
    SUB("sub"),
    IMG("img"),
    TEX("tex"),
    UPOINT("upoint"),

    /**
     * 文字下方加点。
     */
    EmphasisDot("emp"),

    /**
     * 下方双线。
     */
    UULINE("uuline"),

    /**
     * 下划点线。
     */
    DOTLINE("dotline"),

    /**
     * 下划虚线。
     */
    DASHLINE("dashline")
}
