// Stand-in for the push SDK's server settings interface; g() is its "forbid setting the alias"
// switch (a positive value forbids it), named as the caller calls it.
package com.bytedance.push.settings;

public interface PushOnlineSettings {
    int g();
}
