/*
 * Writes a data row to JSON as a single string name instead of its contents: the launcher is asked
 * for the row's registered name, and when it has none, the launcher creates a temporary name,
 * which is logged to standard output and then written.
 */
package com.obnodor.rad.server.http.rest.json.serializer;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.obnodor.rad.server.http.rest.MobileLauncher;

import java.io.IOException;

import jvx.rad.model.IDataRow;

public class DataRowSerializer extends StdSerializer<IDataRow> {

	private MobileLauncher launcher;

	public DataRowSerializer(MobileLauncher pLauncher) {
		super((Class) null);
		launcher = pLauncher;
	}

	@Override
	public void serialize(IDataRow pDataRow, JsonGenerator pGenerator, SerializerProvider pProvider) throws IOException, JsonGenerationException {
		
		String sRowName = launcher.getDataRowName(pDataRow);
		if (sRowName == null) {
			sRowName = launcher.createTempName(pDataRow);
			System.out.println("CREATE TEMP NAME for " + sRowName);
		}
		pGenerator.writeString(sRowName);
	}

}
