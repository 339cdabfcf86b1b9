/*
 * Callback handed a DumpResult through its single onResult method.
 */
package app.memory2;

import app.core.memory.model.DumpResult;

public interface DumpCallback {
   void onResult(DumpResult result);
}
