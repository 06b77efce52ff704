package cc.ixvaVia.childCloud.bean.channel;

/**
 * A member entry of Channel_MembersData, an older reply shape that nothing reads.
 */
public class Channel_MemberlistData {
}
