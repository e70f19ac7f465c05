/*
 * Contract for the client call that creates an app-store transaction. Action holds the action name
 * string for that call, and the call may throw IOException.
 */
package com.wellarel.api.transaction.client;

import com.wellarel.api.transaction.client.request.CreateAppStoreTransactionRequest;
import com.wellarel.api.transaction.client.xml.CreateTransactionResponse;

import java.io.IOException;

public interface ITransactionAPI {
	interface Action {
		String createAppStoreTransaction = "create-appstore-transaction";
	}

	CreateTransactionResponse create_appstore_transaction(CreateAppStoreTransactionRequest request,
			boolean useGroupFlow) throws IOException;

}
