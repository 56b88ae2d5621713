/*
 * Maps a JSON reply shaped like UpFileBean's, with RESULT, DESC and a nested DATA object, but DATA
 * here reports floor plan and data-file fields plus a RANDOMUUID. Jackson fills every field by the
 * key named, and nothing here validates or converts the values.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateBean {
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
	private DATABean DATA;

	public DATABean getDATA() {
		return DATA;
	}

	public void setDATA(DATABean dATA) {
		DATA = dATA;
	}

	/**
	 * A static nested type, so Jackson can build it on its own while filling DATA.
	 */
	public static class DATABean {

		@JsonProperty("ISFOOLPLANUPDED")
		private String ISFOOLPLANUPDED;

		@JsonProperty("FLOORPLANFILEID")
		private String FLOORPLANFILEID;

		@JsonProperty("FLOORPLANSIG")
		private String FLOORPLANSIG;

		@JsonProperty("ISDATAUPDED")
		private String ISDATAUPDED;
		
		/**
		 * The only array field: it is read from a JSON array of strings, and an absent key leaves
		 * null rather than an empty array.
		 */
		@JsonProperty("DATAFILEID")
		private String[] DATAFILEID;

		@JsonProperty("DATAFILESIG")
		private String DATAFILESIG;

		/**
		 * Uses the same key name that RequestJson.UpdataJson and deleteFileJson send.
		 */
		@JsonProperty("RANDOMUUID")
		private String RANDOMUUID;

		public String getISDATAUPDED() {
			return ISDATAUPDED;
		}

		public void setISDATAUPDED(String iSDATAUPDED) {
			ISDATAUPDED = iSDATAUPDED;
		}

		public String[] getDATAFILEID() {
			return DATAFILEID;
		}

		public void setDATAFILEID(String[] dATAFILEID) {
			DATAFILEID = dATAFILEID;
		}

		public String getDATAFILESIG() {
			return DATAFILESIG;
		}

		public void setDATAFILESIG(String dATAFILESIG) {
			DATAFILESIG = dATAFILESIG;
		}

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

		public String getFLOORPLANSIG() {
			return FLOORPLANSIG;
		}

		public void setFLOORPLANSIG(String fLOORPLANSIG) {
			FLOORPLANSIG = fLOORPLANSIG;
		}

		public String getRANDOMUUID() {
			return RANDOMUUID;
		}

		public void setRANDOMUUID(String rANDOMUUID) {
			RANDOMUUID = rANDOMUUID;
		}

	}

}
