// Stand-in for the APM SDK's network client over TTNet (com.bytedance.apm.impl, not served): the
// client the monitor would upload with; nothing is uploaded here, so it has no members.
package com.bytedance.apm.impl;

public class DefaultTTNetImpl {
}
