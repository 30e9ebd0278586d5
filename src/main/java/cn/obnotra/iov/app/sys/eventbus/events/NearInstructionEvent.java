/*
 * Event carrying one NearInstructionEnum value, stored as given; the value may be null because
 * nothing checks it.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.drive.data.NearInstructionEnum;

public class NearInstructionEvent {

    private NearInstructionEnum mInstruction;

    public NearInstructionEvent(NearInstructionEnum instruction) {
        mInstruction = instruction;
    }

    public NearInstructionEnum getInstruction() {
        return mInstruction;
    }
}
