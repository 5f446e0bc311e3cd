package com.ralvotra.client.control.controllerlist;
