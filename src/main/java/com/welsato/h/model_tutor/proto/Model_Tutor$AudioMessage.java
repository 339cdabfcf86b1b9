package com.welsato.h.model_tutor.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.model_comm.proto.Model_Common$Audio;

import java.io.Serializable;

/**
 * Changing serialVersionUID from 0 stops previously serialized instances from being read back.
 */
@RpcKeep
public final class Model_Tutor$AudioMessage implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(
      id = 1
   )
   public Model_Common$Audio audio;
}
