// Stand-in for the news partner's dot statistics SDK (lib.stats.dot), not available: the news event's fields.
package lib.stats.dot.event;

public class NewsDotEvent {
    public String eventType;
    public String newsNum;
    public String qid;
    public String url;
    public String uuid;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setNewsNum(String newsNum) {
        this.newsNum = newsNum;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "NewsDotEvent" + java.util.Arrays.asList(eventType, newsNum, qid, url, uuid);
    }
}
