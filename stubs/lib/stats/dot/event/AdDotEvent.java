// Stand-in for the news partner's dot statistics SDK (lib.stats.dot), not available: the ad event's fields.
package lib.stats.dot.event;

public class AdDotEvent {
    public String adNum;
    public String advUrl;
    public String eventType;
    public String isDsp;
    public String price;
    public String qid;
    public String softName;
    public String softType;
    public String typeId;
    public String uuid;

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setIsDsp(String isDsp) {
        this.isDsp = isDsp;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "AdDotEvent" + java.util.Arrays.asList(adNum, advUrl, eventType, isDsp, price, qid, softName, softType, typeId, uuid);
    }
}
