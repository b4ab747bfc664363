package unnamed;

/**
 * The tick box of a mate row while recipients are chosen from the mates list.
 */
public class CheckItem {
	public int mateId;
	public int kind;
	public boolean blocked;
	public long sortKey;
	public boolean checked = false;

	public CheckItem(int mateId, int kind, boolean blocked, long sortKey) {
		this.mateId = mateId;
		this.kind = kind;
		this.blocked = blocked;
		this.sortKey = sortKey;
	}
}
