// Stand-in for the bitrate selector library's settings (not served): the set-up the app may hand the selector;
// the app only holds one (BitrateConfigHolder) and reads none of its members.
package common.bitrate.selector.settings;

public class BitrateSettings {
}
