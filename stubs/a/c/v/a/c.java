// Stand-in for the account SDK's network hook interface (obfuscated name as the app imports it).
package a.c.v.a;

public interface c {
}
