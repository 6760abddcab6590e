/*
 * Builds a report event whose type is the fixed string "OpenAppByPush" and whose params object is
 * an inner EventParam holding the two ints given to the constructor.
 */
package com.account.book.quanzi.entity.eventReport;

public class OpenAppByPushEvent extends ReportEvent {
    public OpenAppByPushEvent(int puid, int teid) {
        setEventType("OpenAppByPush");
        setEventParams(new EventParam(puid, teid));
    }

    /**
     * EventParam is a non-static inner class, so each instance keeps a reference to its enclosing
     * event, and it is stored only as a plain Object.
     */
    class EventParam {
        private int puid;
        private int teid;

        public EventParam(int puid, int teid) {
            this.puid = puid;
            this.teid = teid;
        }

        public int getPuid() {
            return puid;
        }

        public int getTeid() {
            return teid;
        }

        public void setPuid(int puid) {
            this.puid = puid;
        }

        public void setTeid(int teid) {
            this.teid = teid;
        }
    }
}
