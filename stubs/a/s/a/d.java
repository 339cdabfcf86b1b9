// Stand-in for a monitor widget of the APM SDK (not served; obfuscated name) that the app adds to
// the start configuration; it watches nothing here.
package a.s.a;

public class d {
}
