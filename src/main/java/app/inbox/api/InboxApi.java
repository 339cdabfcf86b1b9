/*
 * Binds two inbox calls under /h_cloud/client/inbox/: scanning the inbox and uploading a read
 * cursor. Each takes one PB_Inbox request and returns an Observable of its response.
 */
package app.inbox.api;

import a.c.u.p.g;
import a.c.u.p.i;
import a.c.u.p.k;
import lib.core.rpc.serialize.SerializeType;

import com.welsato.h.inbox.proto.PB_Inbox;

import io.reactivex.Observable;

public interface InboxApi {

    @g("$POST /h_cloud/client/inbox/scan")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Inbox.ScanInboxResp> scanInbox(PB_Inbox.ScanInboxReq request);

    @g("$POST /h_cloud/client/inbox/read_cursor")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Inbox.UploadReadCursorResp> uploadReadCursor(PB_Inbox.UploadReadCursorReq request);
}
