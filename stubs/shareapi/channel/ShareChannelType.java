// Stand-in for the share SDK's channel type (implemented by the ShareChannel enum).
package shareapi.channel;

public interface ShareChannelType {
    int ordinal();

    String name();
}
