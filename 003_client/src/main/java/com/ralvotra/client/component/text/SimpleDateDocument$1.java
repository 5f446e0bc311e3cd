package com.ralvotra.client.component.text;
