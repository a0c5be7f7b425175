/*
 * Aggregates per-folder change summaries into overall counts for one scan. Every added folder
 * contributes to the totals, but only folders holding at least one image are kept in the list,
 * which is sorted by folder name each time it is read.
 */
package de.pd.pjim2.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PJImageSearchResult {
	private int total = 0;
	private int toRotate = 0;
	private int toRename = 0;
	private int toMove = 0;
	private int totalImagesToChange;
	
	private List<PJFolderChangesBean> folders = new ArrayList<PJFolderChangesBean>();
	
	public PJImageSearchResult() {
		
	}
	
	public void add(final PJFolderChangesBean pFolderChanges) {
		this.total += pFolderChanges.getTotal();
		this.toRotate += pFolderChanges.getToRotate();
		this.toRename += pFolderChanges.getToRename();
		this.toMove += pFolderChanges.getToMove();
		this.totalImagesToChange += pFolderChanges.getTotalImagesToChange();
		// A folder with zero images adds nothing to the totals, so leaving it out of the list
		// keeps the totals consistent with the listed folders.
		if (pFolderChanges.getTotal() > 0) {
			folders.add(pFolderChanges);
		}
	}
	
	public void addAll(final Collection<? extends PJFolderChangesBean> pC) {
		for (PJFolderChangesBean folder : pC) {
			this.add(folder);
		}
	}
	
	public int getTotal() {
		return total;
	}

	public int getToRotate() {
		return toRotate;
	}

	public int getToRename() {
		return toRename;
	}

	public int getToMove() {
		return toMove;
	}
	
	public int getTotalImagesToChange() {
		return this.totalImagesToChange;
	}
	
	public List<PJFolderChangesBean> getFolders() {
		// Sort the result
		Collections.sort(this.folders);
		// Returns the internal list itself, re-sorted in place.
		return folders;
	}
	
	public int getTotalChanges() {
		return this.toRotate + this.toRename + this.toMove;
	}
}
