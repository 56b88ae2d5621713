/*
 * Maps a JSON reply with RESULT, DESC and a nested DATA object that holds two file ids and two
 * upload flags. Jackson fills it by the key names given, and it carries no @Column marks.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpFileBean {
	@JsonProperty("RESULT")
	private String RESULT;

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

	@JsonProperty("DESC")
	private String DESC;

	public String getDESC() {
		return DESC;
	}

	public void setDESC(String dESC) {
		DESC = dESC;
	}

	@JsonProperty("DATA")
	private FileBean DATA;

	public FileBean getDATA() {
		return DATA;
	}

	public void setDATA(FileBean dATA) {
		DATA = dATA;
	}

	/**
	 * Static so Jackson can create it without an outer UpFileBean instance; a non-static inner
	 * class could not be deserialized on its own.
	 */
	public static class FileBean {

		@JsonProperty("FLOORPLANFILEID")
		private String FLOORPLANFILEID;

		@JsonProperty("EXHIBITIONFILEID")
		private String EXHIBITIONFILEID;

		/**
		 * Flags are kept as strings exactly as sent, so callers compare text, not booleans.
		 */
		@JsonProperty("ISFOOLPLANUPDED")
		private String ISFOOLPLANUPDED;

		@JsonProperty("ISEXHIBITIONUPDED")
		private String ISEXHIBITIONUPDED;

		public String getISFOOLPLANUPDED() {
			return ISFOOLPLANUPDED;
		}

		public void setISFOOLPLANUPDED(String iSFOOLPLANUPDED) {
			ISFOOLPLANUPDED = iSFOOLPLANUPDED;
		}

		public String getFLOORPLANFILEID() {
			return FLOORPLANFILEID;
		}

		public void setFLOORPLANFILEID(String fLOORPLANFILEID) {
			FLOORPLANFILEID = fLOORPLANFILEID;
		}

		public String getISEXHIBITIONUPDED() {
			return ISEXHIBITIONUPDED;
		}

		public void setISEXHIBITIONUPDED(String iSEXHIBITIONUPDED) {
			ISEXHIBITIONUPDED = iSEXHIBITIONUPDED;
		}

		public String getEXHIBITIONFILEID() {
			return EXHIBITIONFILEID;
		}

		public void setEXHIBITIONFILEID(String eXHIBITIONFILEID) {
			EXHIBITIONFILEID = eXHIBITIONFILEID;
		}

	}
}
