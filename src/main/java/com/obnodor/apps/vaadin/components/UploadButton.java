/*
 * Lets the user pick a file and reports it through eventFileUploaded as an UploadEvent. Under a
 * VaadinFactory the component is a MouseOverUpload, and one TemporaryFileReceiver streams the
 * upload into a FileHandle. That receiver enforces an optional "maxSize" argument, shows progress
 * notifications, dispatches the event when the upload finishes and then drops the handle. Under
 * any other factory a plain button asks the launcher's file chooser for a handle instead. Text and
 * image are kept here and pushed to whichever button ends up in uiResource.
 */
package com.obnodor.apps.vaadin.components;

import com.obnodor.apps.projx.ProjXUtil;
import com.obnodor.apps.vaadin.components.event.UploadEvent;
import com.obnodor.apps.vaadin.components.event.UploadHandler;
import com.obnodor.rad.ui.vaadin.ext.ui.MouseOverUpload;
import com.obnodor.rad.ui.vaadin.impl.VaadinFactory;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.obnodor.rad.ui.vaadin.impl.component.AbstractVaadinButton;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.StringUtil;
import com.vaadin.server.Page;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Upload;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import jvx.rad.application.IFileHandleReceiver;
import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.component.UICustomComponent;
import jvx.rad.io.FileHandle;
import jvx.rad.io.IFileHandle;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IImage;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.event.IActionListener;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.EventHandler;
import jvx.rad.util.ExceptionHandler;
import jvx.rad.util.SilentAbortException;

public class UploadButton extends UICustomComponent {
	
	/**
	 * Only set on the Vaadin path; the receiver's size checks and failure handling read it through
	 * parent.
	 */
	private transient MouseOverUpload upload = null;
	
	/**
	 * Created lazily by eventFileUploaded(); the receivers read this field directly, so they never
	 * create it themselves.
	 */
	private transient UploadHandler eventFileUploaded = null;
	
	/**
	 * Kept untranslated so updateTranslation can translate it again when the language changes.
	 */
	private transient String text; 
	
	private transient IImage image = null;
	
	private transient Map<String, Object> arguments = null;
	
	public UploadButton() {
		// The component must exist before the constructor body runs, so a static factory method
		// chooses it from the current UI factory.
		super(createUploadButton());
		
		if (UIFactoryManager.getFactory() instanceof VaadinFactory) {
			TemporaryFileReceiver receiver = new TemporaryFileReceiver(this);
			
			// A single receiver serves as the receiver and all four listeners, so every callback
			// shares its temporary handle and stream.
			upload = (MouseOverUpload)getResource();
			upload.addStartedListener(receiver);
			upload.addFailedListener(receiver);
			upload.addFinishedListener(receiver);
			upload.addProgressListener(receiver);
			upload.setReceiver(receiver);
			
			// Wraps the upload's submit button as an IButton so that setText and setImage can work
			// with it.
			AbstractVaadinButton uploadButton = new AbstractVaadinButton(upload.getSubmitButton()) { };
			uploadButton.setFactory(getFactory());
			
			// From here on, uiResource points at the submit button rather than the MouseOverUpload
			// container.
			uiResource = uploadButton;
		} else {
			((IButton)uiResource).eventAction().addListener(new FileChoosingActionListener(this));
		}
	}
	
	@Override
	public void setEnabled(boolean pEnabled) {
		super.setEnabled(pEnabled);
		
		// Null on the non-Vaadin path, where only the plain button needs enabling.
		if (upload != null) {
			upload.setEnabled(pEnabled);
		}
	}
	
	@Override
	public void updateTranslation() {
			// Read before the super call, so the check below sees the state from before the
			// update.
			boolean translationChanged = isTranslationChanged();
		
			super.updateTranslation();
		
			if (bTranslate && translationChanged) {
				setText(text);
			}
		}
	
	/**
	 * Creates the upload button. Can be either a specialised "MouseOverUpload" when using Vaadin UI, 
	 * or a simple {@link IButton} otherwise.
	 * 
	 * @return the appropriate upload button suitable for the UI of this application
	 */
	private static IComponent createUploadButton() {
		if (UIFactoryManager.getFactory() instanceof VaadinFactory) {
			return UIFactoryManager.getFactory().createCustomComponent(new MouseOverUpload());
		} else {
			return UIFactoryManager.getFactory().createButton();
		}
	}
	
	public UploadHandler eventFileUploaded() {
		if (eventFileUploaded == null) {
			eventFileUploaded = new UploadHandler();
		}
		return eventFileUploaded;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String pText) {
		text = pText;
		
		((IButton)uiResource).setText(translate(pText));
	}
	
	public IImage getImage() {
		return image;
	}
	
	public void setImage(IImage pImage) {
		image = pImage;
		
		// A UIImage is unwrapped to its resource because uiResource is a factory-level button, not
		// a UI wrapper.
		if (pImage instanceof UIImage) {
			((IButton)uiResource).setImage((IImage)((UIImage)pImage).getUIResource());
		} else {
			((IButton)uiResource).setImage(pImage);
		}
	}
	
	/**
	 * Arguments used for the upload and the file chooser.
	 * Can contain a value for the key "maxSize".
	 * 
	 * @param pArguments the arguments to use
	 */
	public void setArguments(Map<String, Object> pArguments) {
		arguments = pArguments;
	}
	
	/**
	 * Gets the map with arguments used for the upload.
	 * Initially <code>null</code> until set.
	 * 
	 * @return the map used for the upload
	 */
	public Map<String, Object> getArguments() {
		return arguments;
	}
	
	/**
	 * Listener that opens the file chooser of the launcher.
	 */
	private static final class FileChoosingActionListener implements IActionListener {
		private UploadButton parent = null; 
		
		private IFileHandleReceiver fileHandleReceiver = null;
		
		public FileChoosingActionListener(UploadButton pParent) {
			parent = pParent;
			fileHandleReceiver = new ForwardingFileHandleReceiver(parent);
		}
		
		public void action(UIActionEvent pActionEvent) throws Throwable {
			// Passes the arguments map, which may be null, to the launcher; the chosen file comes
			// back through ForwardingFileHandleReceiver.
			ProjXUtil.getLauncher(parent).getFileHandle(fileHandleReceiver, parent.arguments);
		}
	}
	
	/**
	 * Receiver for the file handle from the file chooser.
	 */
	private static final class ForwardingFileHandleReceiver implements IFileHandleReceiver {
		private UploadButton parent = null;
		
		public ForwardingFileHandleReceiver(UploadButton pParent) {
			parent = pParent;
		}
		
		public void receiveFileHandle(IFileHandle pFileHandle) {
			if (EventHandler.isDispatchable(parent.eventFileUploaded)) {
				try {
					parent.eventFileUploaded.dispatchEvent(new UploadEvent(parent, pFileHandle));
				} catch (Throwable th) {
					// Errors thrown by upload listeners go to the ExceptionHandler instead of back
					// to the launcher.
					ExceptionHandler.raise(th);
				}
			}
		}
	}
	
	/**
	 * Receiver for the file upload from the {@link MouseOverUpload}.
	 */
	private static final class TemporaryFileReceiver implements Upload.Receiver, Upload.StartedListener, Upload.FailedListener, Upload.FinishedListener, Upload.ProgressListener {
		
		private UploadButton parent = null;
		
		private FileHandle tempFileHandle = null;
		
		private OutputStream tempOutputStream = null;
		
		public TemporaryFileReceiver(UploadButton pParent) {
			parent = pParent;
		}
		
		public OutputStream receiveUpload(String pFileName, String pMimeType) {
			try {
				// Each upload gets a new handle that replaces any earlier one; if opening the
				// stream fails, the handle is dropped and null is returned.
				tempFileHandle = new FileHandle();
				tempFileHandle.setFileName(pFileName);
				
				tempOutputStream = tempFileHandle.getOutputStream();
				
				return tempOutputStream;
			} catch (IOException e) {
				delete();
				ExceptionHandler.raise(e);
			}
			return null;
		}
		
		@Override
		public void uploadStarted(Upload.StartedEvent pEvent) {
			// "maxSize" must hold a Number; a limit of zero or less turns the check off.
			Number num =  parent.arguments != null ? (Number)parent.arguments.get("maxSize") : null;
			
			if (num != null)
			{
				long limit = num.longValue();
				
				// A content length of zero or less counts as unknown and leaves the check to
				// updateProgress; with maxSize 1000 and a length of 1500, the upload is
				// interrupted here.
				if (limit > 0 && pEvent.getContentLength() > 0 && pEvent.getContentLength() > limit)
				{
					parent.upload.interruptUpload("Filesize is larger than " + limit + " bytes!");
				}
			}
		}

		public void updateProgress(long pReadBytes, long pContentLength) {
			Number num =  parent.arguments != null ? (Number)parent.arguments.get("maxSize") : null;
			
			if (num != null) {
				long limit = num.longValue();
				
				if (limit > 0) {
					// Checks both the bytes read and the declared length; the return skips the
					// progress notification for an interrupted upload.
					if (pReadBytes > limit || pContentLength > limit) {
						parent.upload.interruptUpload("Filesize is larger than " + limit + " bytes!");
						return;
					}
				}
			}
			
			Page page = Page.getCurrent();
			
			if (page != null && pContentLength > 0) {
				// For example, 512 of 2048 bytes gives round(25.0) and shows "25%"; the
				// pContentLength > 0 check above prevents division by zero.
				Notification notif = new Notification(Math.round(100.0 * pReadBytes / pContentLength) + "%");
				notif.setDelayMsec(-500);
				notif.show(page);
			}
		}
		
		public void uploadFinished(Upload.FinishedEvent pEvent) {
			try {
				// The stream is closed before dispatch so that listeners see the complete file
				// contents.
				finishUpload();
				
				if (tempFileHandle != null && EventHandler.isDispatchable(parent.eventFileUploaded)) {
					parent.eventFileUploaded.dispatchEvent(new UploadEvent(parent, tempFileHandle));
				}
			} catch (Throwable th) {
				// A SilentAbortException is only logged at debug level; every other error is
				// raised.
				Throwable thWrapped = EventHandler.getWrappedExceptionAllowSilent(th);
				
				if (thWrapped instanceof SilentAbortException) {
					parent.debug(th);
				} else {
					ExceptionHandler.raise(thWrapped);
				}
			} finally {
				// Clears the handle so the next upload starts fresh; listeners must take the file
				// during the dispatch.
				delete();
			}
		}
		
		@Override
		public void uploadFailed(Upload.FailedEvent pEvent) {
			// A message from interruptUpload, such as the maxSize one, takes precedence over the
			// exception's message.
			String sMessage = parent.upload.getInterruptedMessage();
			if (sMessage == null) {
				Exception ex = pEvent.getReason();
				if (ex != null && !StringUtil.isEmpty(ex.getMessage())) {
					sMessage = ex.getMessage();
				}
			}
			LoggerFactory.getInstance(VaadinUI.class).error("Upload failed: ", sMessage);
			Page page = Page.getCurrent();
			if (page != null) {
				Notification notif = new Notification(translate("Upload failed"), Notification.Type.ERROR_MESSAGE);
				notif.setDelayMsec(-3000);
				if (sMessage != null) {
					notif.setDescription(translate(sMessage));
				}
				notif.show(page);
			}
			
			delete();
		}
		
		public String translate(String pText) {
			// Translates through the event source when it is a different UIComponent, and
			// otherwise through the button itself.
			IComponent translator = parent.getEventSource();
			if (translator != parent && translator instanceof UIComponent) {
				return ((UIComponent)translator).translate(pText);
			}
			return parent.translate(pText);
		}
		
		
		public void delete() {
			finishUpload();
			tempFileHandle = null;
		}
		
		public void finishUpload() {
			// The result of close is assigned back into the field, so delete and uploadFinished
			// can both call this without extra state.
			tempOutputStream = (OutputStream)CommonUtil.close(tempOutputStream);
		}
	}
}
