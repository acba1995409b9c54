/*
 * Error page for the netPA user-preferences exceptions listed in the handler annotation. Unlike
 * the exception's own text, the title and body shown come from the stage's injected message
 * bundle. They are only set when a NetpaUserPreferencesException is found through
 * getExceptionWithinStack.
 */
package pt.bratevex.alratro.entities.error;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.ExceptionHandler;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.annotations.stage.controller.DispatcherMode;
import pt.bratevex.dif.presentation.stages.AbstractErrorHandler;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;

@StageDefinition(name = "Página de problema das Preferências netPA", service = "errorhandlingservice")
@ExceptionHandler(exceptions="pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException,pt.bratevex.alratro.users.preferences.NetpaUserPreferencesJspException")
@View(target="internal/errorHandlerView.jsp")
@DispatcherMode(authenticate=false, authorize=false)
public class NetpaUserPreferencesErrorStage extends AbstractErrorHandler
{

	@Context
	protected IDIFContext context;
	
	@InjectMessages
	protected Map<String, String> messages;
	
	@Execute
	protected void execute() 
	{
		Exception exception = (Exception) context.getRequest().getAttribute("RaisedExceptionCaghtInHandler"); 
		
		// The lookup uses NetpaUserPreferencesException as the target class.
		exception = this.getExceptionWithinStack(NetpaUserPreferencesException.class, exception);
		
		if (exception != null)
		{
			// Both texts are fixed message keys, so every matching error shows the same title and
			// detail regardless of the exception message.
			context.addStageResult("messageTitle",messages.get("messageTitle"));
			context.addStageResult("messageContent",messages.get("messageDetail"));
		}
	}

	
}
