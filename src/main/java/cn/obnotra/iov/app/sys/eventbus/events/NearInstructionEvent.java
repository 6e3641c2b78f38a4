package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.drive.data.NearInstructionEnum;

/** A nearby-place category (or back) was chosen on the drive map. */
public class NearInstructionEvent {

    private final NearInstructionEnum instruction;

    public NearInstructionEvent(NearInstructionEnum instruction) {
        this.instruction = instruction;
    }

    public NearInstructionEnum getInstruction() {
        return instruction;
    }
}
