/*
 * Pairs an OpHandler with the OpDeducer that OpReducer.execute checks against the previous result
 * before running it; toString prints both for debug logs.
 */
package app.dynamic.installer.execute

import app.install.op.base.OpHandler

/**
 * 单个 DFOp 执行器
 */
class OpExecutor(
    val opHandler: OpHandler,
    val deducer: OpDeducer
) {

    override fun toString(): String {
        return StringBuilder().also {
            it.append("DFOpExecutor: [")
            it.append("opHandler:")
            it.append(opHandler)
            it.append(" ; ")
            it.append("deducer:")
            it.append(deducer)
            it.append(']')
        }.toString()
    }
}
